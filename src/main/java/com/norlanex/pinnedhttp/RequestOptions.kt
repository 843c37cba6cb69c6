/*
 * Request fields read from JavaScript as a record; any field left unset keeps its default here,
 * such as GET or zero timeouts.
 */
package com.norlanex.pinnedhttp

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class RequestOptions : Record {
  @Field var url: String = ""

  @Field var method: String = "GET"

  @Field var headers: Map<String, String> = emptyMap()

  @Field var body: String? = null

  @Field var fingerprint: String = ""

  @Field var timeoutMs: Double = 0.0

  @Field var connectTimeoutMs: Double = 0.0
}
