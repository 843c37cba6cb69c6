/*
 * Upload fields read from JavaScript as a record, naming the file by URI; any field left unset
 * keeps its default here.
 */
package com.norlanex.pinnedhttp

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class UploadOptions : Record {
  @Field var id: String = ""

  @Field var url: String = ""

  @Field var headers: Map<String, String> = emptyMap()

  @Field var fileUri: String = ""

  @Field var fingerprint: String = ""

  @Field var connectTimeoutMs: Double = 0.0

  @Field var stallTimeoutMs: Double = 0.0
}
