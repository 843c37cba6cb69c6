/*
 * Turns values arriving from the React Native bridge into one Java or Android type, picked by an
 * integer kind. There are two entry points. convert takes a value that is already unwrapped, while
 * read checks a Dynamic's ReadableType and unwraps it itself. Both send color input to the same
 * helpers: integers go to ColorFactory.fromArgb, strings to parseColor, number arrays to
 * colorFromArray and maps to colorFromMap. expectedTypes and isNullable report what input each
 * kind allows, and must stay in step with the branches of convert.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import expo.modules.kotlin.exception.DynamicCastException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.kotlin.jni.ExpectedType;
import expo.modules.kotlin.jni.SingleType;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * Converts bridge values to one target type chosen by kind. Kind 0 passes values through, 1 builds
 * a Color, 2 a LocalDate, 3 a Long, 4 a File, 5 a java.net.URI, 6 a Path, 7 an empty map and 8 a
 * URL. Any other kind builds an android.net.Uri.
 */
public final class ArgumentConverter extends ArgumentType {
   /**
    * Selects the target type. It is fixed at construction and drives every switch in the class, so
    * a kind without its own case falls to that switch's default branch.
    */
   public final int kind;

   public ArgumentConverter(int kind) {
      this.kind = kind;
   }

   /**
    * Reads the components as red, green, blue and optional alpha, casts each to float and passes
    * them to ColorFactory.fromRgba without clamping. Fewer than 3 values throws, and values past
    * the fourth are ignored. For example {1, 0, 0} gives alpha 1.0, while {1, 0, 0, 0.5} gives the
    * same channels at alpha 0.5.
    */
   public static Color colorFromArray(double[] components) throws InvalidArgumentException {
      Double alphaComponent = null;
      if (components.length < 3) {
         throw new InvalidArgumentException("Color components array must contain at least 3 values (red, green, blue), but got "
               + components.length, null);
      }
      if (3 < components.length) {
         alphaComponent = components[3];
      }
      double alpha = alphaComponent != null ? alphaComponent.doubleValue() : 1.0;
      return ColorFactory.fromRgba((float) components[0], (float) components[1], (float) components[2], (float) alpha);
   }

   /**
    * Resolves a platform color map through ColorPropConverter, using the application context of
    * the converter's holder. On API 26 and up it gets a Color instance directly; below that it
    * gets a packed int and wraps it. A null from ColorPropConverter throws, but a missing context
    * only logs and returns null, so callers can receive null.
    */
   public static Color colorFromMap(ReadableMap map, ConverterContext converterContext) throws UnexpectedException {
      Context context = converterContext.holder.getContext();
      if (context != null) {
         Context applicationContext = context.getApplicationContext();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Color colorInstance = ColorPropConverter.getColorInstance(map, applicationContext);
            if (colorInstance == null) {
               throw new UnexpectedException("ColorPropConverter returned null for a non-null color value.", null);
            }
            return colorInstance;
         }
         Integer colorValue = ColorPropConverter.getColor(map, applicationContext);
         if (colorValue == null) {
            throw new UnexpectedException("ColorPropConverter returned null for a non-null color value.", null);
         }
         int argb = colorValue;
         return ColorFactory.fromArgb(argb);
      }
      Log.e("ArgumentConverter", "The app context should be created with valid react context.");
      return null;
   }

   /**
    * Tries formats in a fixed order on the trimmed, lower-cased text. Named colors come first.
    * Text starting with '#' then tries three hex patterns, and other text tries rgb, hsl and hwb
    * patterns. Anything unmatched goes to Android's Color.parseColor, which throws
    * IllegalArgumentException for text it cannot read.
    */
   public static Color parseColor(String value) {
      String trimmed = StringsKt.trim(value).toString();
      Locale locale = Locale.ROOT;
      String normalized = trimmed.toLowerCase(locale);
      // Named entries hold four numbers, used as red, green, blue and alpha in that order.
      List components = (List) NamedColors.namedColors.get(normalized);
      if (components != null) {
         return ColorFactory.fromRgba(((Number) components.get(0)).floatValue(), ((Number) components.get(1)).floatValue(),
               ((Number) components.get(2)).floatValue(), ((Number) components.get(3)).floatValue());
      }
      Color color = null;
      if (normalized.length() > 0 && CharsKt.equals(normalized.charAt(0), '#', false)) {
         // Each captured group passes through StringHelper.padStart, is read in base 16 and is
         // divided by 255. For example "1a" is 26, giving about 0.102.
         MatchResult rgbMatch = NamedColors.hexRgbPattern.match(normalized);
         if (rgbMatch != null) {
            String redHex = StringHelper.padStart(2, rgbMatch.getGroupValues().get(1));
            int red = Integer.parseInt(redHex, 16);
            String greenHex = StringHelper.padStart(2, rgbMatch.getGroupValues().get(2));
            int green = Integer.parseInt(greenHex, 16);
            String blueHex = StringHelper.padStart(2, rgbMatch.getGroupValues().get(3));
            int blue = Integer.parseInt(blueHex, 16);
            color = ColorFactory.fromRgba(red / 255.0F, green / 255.0F, blue / 255.0F, 1.0F);
         } else {
            MatchResult rgbaMatch = NamedColors.hexRgbaPattern.match(normalized);
            if (rgbaMatch != null) {
               String redHex = StringHelper.padStart(2, rgbaMatch.getGroupValues().get(1));
               int red = Integer.parseInt(redHex, 16);
               String greenHex = StringHelper.padStart(2, rgbaMatch.getGroupValues().get(2));
               int green = Integer.parseInt(greenHex, 16);
               String blueHex = StringHelper.padStart(2, rgbaMatch.getGroupValues().get(3));
               int blue = Integer.parseInt(blueHex, 16);
               String alphaHex = StringHelper.padStart(2, rgbaMatch.getGroupValues().get(4));
               int alpha = Integer.parseInt(alphaHex, 16);
               color = ColorFactory.fromRgba(red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
            } else {
               // The whole group is read as one number: bits 24 to 31 become red, 16 to 23 green,
               // 8 to 15 blue and the low byte alpha. For 0x11223344 that gives 17, 34, 51 and 68,
               // each divided by 255.
               MatchResult packedMatch = NamedColors.hexArgbPattern.match(normalized);
               if (packedMatch != null) {
                  String packedHex = packedMatch.getGroupValues().get(1);
                  long packed = Long.parseLong(packedHex, 16);
                  color = ColorFactory.fromRgba((int) (packed >> 24 & 0xffL) / 255.0F,
                        (int) (packed >> 16 & 0xffL) / 255.0F, (int) (packed >> 8 & 0xffL) / 255.0F,
                        (int) (packed & 0xffL) / 255.0F);
               }
            }
         }
         // Text that starts with '#' but fits none of the three patterns still gets a chance with
         // Color.parseColor.
         if (color != null) {
            return color;
         }
         return ColorFactory.fromArgb(Color.parseColor(normalized));
      }
      String lowered = StringsKt.trim(normalized).toString().toLowerCase(locale);
      MatchResult rgbMatch = NamedColors.rgbPattern.match(lowered);
      if (rgbMatch == null) {
         rgbMatch = NamedColors.rgbPatternAlt.match(lowered);
      }
      if (rgbMatch != null) {
         float red = NamedColors.parseComponent(rgbMatch.getGroupValues().get(1));
         float green = NamedColors.parseComponent(rgbMatch.getGroupValues().get(2));
         float blue = NamedColors.parseComponent(rgbMatch.getGroupValues().get(3));
         String alphaText = rgbMatch.getGroupValues().get(4);
         // An empty fourth group means no alpha was written, so it reaches parseAlpha as null.
         float alpha = NamedColors.parseAlpha(alphaText.length() == 0 ? null : alphaText);
         color = ColorFactory.fromRgba(red, green, blue, alpha);
      } else {
         MatchResult hslMatch = NamedColors.hslPattern.match(lowered);
         if (hslMatch == null) {
            hslMatch = NamedColors.hslPatternAlt.match(lowered);
         }
         if (hslMatch != null) {
            // Saturation and lightness are percentages, so 50 becomes 0.5 and 150 becomes 1.5,
            // which is clamped to 1. Hue is passed on as parsed.
            float hue = Float.parseFloat(hslMatch.getGroupValues().get(1));
            float saturation = Float.parseFloat(hslMatch.getGroupValues().get(2)) / 100.0F;
            float lightness = Float.parseFloat(hslMatch.getGroupValues().get(3)) / 100.0F;
            String alphaText = hslMatch.getGroupValues().get(4);
            float alpha = NamedColors.parseAlpha(alphaText.length() == 0 ? null : alphaText);
            color = NamedColors.hslToColor(hue, RangesKt.coerceIn(saturation, 0.0F, 1.0F), RangesKt.coerceIn(lightness, 0.0F, 1.0F), alpha);
         } else {
            MatchResult hwbMatch = NamedColors.hwbPattern.match(lowered);
            if (hwbMatch != null) {
               float hue = Float.parseFloat(hwbMatch.getGroupValues().get(1));
               float whitenessPercent = Float.parseFloat(hwbMatch.getGroupValues().get(2)) / 100.0F;
               float blacknessPercent = Float.parseFloat(hwbMatch.getGroupValues().get(3)) / 100.0F;
               String alphaText = hwbMatch.getGroupValues().get(4);
               float alpha = NamedColors.parseAlpha(alphaText.length() == 0 ? null : alphaText);
               float whiteness = RangesKt.coerceIn(whitenessPercent, 0.0F, 1.0F);
               float blackness = RangesKt.coerceIn(blacknessPercent, 0.0F, 1.0F);
               // whiteness and blackness are scaled down proportionally when their sum exceeds 1
               float sum = whiteness + blackness;
               // For whiteness 0.6 and blackness 0.6 the sum is 1.2 and both become 0.5. The scale
               // below is then 0, so every channel ends up at 0.5.
               if (sum > 1.0F) {
                  whiteness /= sum;
               }
               // sum is not recomputed after whiteness changes, so blackness is divided by the
               // same original total.
               if (sum > 1.0F) {
                  blackness /= sum;
               }
               // fully saturated hue, then mixed with white and black
               Color base = NamedColors.hslToColor(hue, 1.0F, 0.5F, 1.0F);
               // From API 26 the channels come from Color.red(), green() and blue(). Older levels
               // read the RgbColor fields, or ColorDefaults.DEFAULT when base is not an RgbColor.
               int sdk = Build.VERSION.SDK_INT;
               float red;
               if (sdk >= Build.VERSION_CODES.O) {
                  red = base.red();
               } else {
                  RgbColor rgb = base instanceof RgbColor ? (RgbColor) base : null;
                  red = (rgb == null ? ColorDefaults.DEFAULT : rgb).red;
               }
               // Each channel becomes c * (1 - w - b) + w. With w = 0.2 and b = 0.3 the scale is
               // 0.5, so c = 1.0 gives 0.7 and c = 0 gives 0.2.
               float scale = 1.0F - whiteness - blackness;
               float mixedRed = red * scale + whiteness;
               float green;
               if (sdk >= Build.VERSION_CODES.O) {
                  green = base.green();
               } else {
                  RgbColor rgb = base instanceof RgbColor ? (RgbColor) base : null;
                  green = (rgb == null ? ColorDefaults.DEFAULT : rgb).green;
               }
               float mixedGreen = green * scale + whiteness;
               float blue;
               if (sdk >= Build.VERSION_CODES.O) {
                  blue = base.blue();
               } else {
                  RgbColor rgb = base instanceof RgbColor ? (RgbColor) base : null;
                  blue = (rgb == null ? ColorDefaults.DEFAULT : rgb).blue;
               }
               float mixedBlue = blue * scale + whiteness;
               color = ColorFactory.fromRgba(RangesKt.coerceIn(mixedRed, 0.0F, 1.0F), RangesKt.coerceIn(mixedGreen, 0.0F, 1.0F),
                     RangesKt.coerceIn(mixedBlue, 0.0F, 1.0F), alpha);
            }
         }
      }
      if (color != null) {
         return color;
      }
      return ColorFactory.fromArgb(Color.parseColor(normalized));
   }

   /**
    * Kinds 1 to 9 reject null. Kind 0 and any other kind defer to ArgumentType.
    */
   @Override
   public boolean isNullable() {
      switch (this.kind) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
         return false;
      default:
         return super.isNullable();
      }
   }

   /**
    * Lists the bridge input types each kind accepts. These must match the checks and casts in
    * convert, where kind 3 casts to Double and kinds 4, 5, 6, 8 and the default cast to String.
    */
   @Override
   public final ExpectedType expectedTypes() {
      switch (this.kind) {
      case 0:
         return new ExpectedType(ValueTypes.ANY);
      case 1:
         return new ExpectedType(new SingleType(ValueTypes.INT, null), new SingleType(ValueTypes.STRING, null),
               new SingleType(ValueTypes.PRIMITIVE_ARRAY, new ExpectedType[]{new ExpectedType(ValueTypes.DOUBLE)}),
               new SingleType(ValueTypes.READABLE_MAP, null));
      case 2:
         return new ExpectedType(new SingleType(ValueTypes.LONG, null), new SingleType(ValueTypes.STRING, null));
      case 3:
         return new ExpectedType(ValueTypes.DOUBLE);
      case 4:
         return new ExpectedType(ValueTypes.STRING);
      case 5:
         return new ExpectedType(ValueTypes.STRING);
      case 6:
         return new ExpectedType(ValueTypes.STRING);
      case 7:
         return new ExpectedType(ValueTypes.READABLE_MAP);
      case 8:
         return new ExpectedType(ValueTypes.STRING);
      default:
         return new ExpectedType(ValueTypes.STRING);
      }
   }

   /**
    * Works on values already unwrapped from the bridge. The casts in kinds 3 to 8 and the default
    * rely on expectedTypes being honoured; other input throws ClassCastException.
    */
   @Override
   public final Object convert(Object value, ConverterContext context, boolean forceConversion) throws UnexpectedException, MalformedURLException, InvalidArgumentException {
      switch (this.kind) {
      case 0:
         return value;
      case 1: {
         Color color;
         // An Integer is used as a packed ARGB value as it stands. Any type outside the four
         // listed throws UnexpectedException naming its class.
         if (value instanceof Integer) {
            int argb = ((Number) value).intValue();
            color = ColorFactory.fromArgb(argb);
         } else if (value instanceof String) {
            color = parseColor((String) value);
         } else if (value instanceof double[]) {
            color = colorFromArray((double[]) value);
         } else {
            if (!(value instanceof ReadableMap)) {
               Class valueClass = value.getClass();
               throw new UnexpectedException("Unknown argument type: " + TypeNames.INSTANCE.describe(valueClass), null);
            }
            color = colorFromMap((ReadableMap) value, context);
         }
         return color;
      }
      case 2: {
         LocalDate date;
         if (value instanceof String) {
            CharSequence text = (CharSequence) value;
            // ISO_DATE_TIME needs a time part, so a date-only string throws
            // DateTimeParseException. The time and any offset are dropped, leaving the calendar
            // date as written.
            DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;
            date = LocalDate.parse(text, formatter);
         } else {
            if (!(value instanceof Long)) {
               Class valueClass = value.getClass();
               throw new UnexpectedException("Unknown argument type: " + TypeNames.INSTANCE.describe(valueClass), null);
            }
            // A Long is read as epoch milliseconds in the device's default zone, so the same
            // instant can give different dates in different zones.
            date = Instant.ofEpochMilli(((Number) value).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
         }
         return date;
      }
      case 3:
         // The fraction is cut toward zero: 3.9 gives 3 and -3.9 gives -3.
         return Long.valueOf(((Double) value).longValue());
      case 4:
         return new File((String) value);
      case 5:
         return URI.create((String) value);
      case 6: {
         return Paths.get((String) value);
      }
      case 7:
         ((ReadableMap) value).toHashMap();
         return Collections.emptyMap();
      case 8:
         // new URL throws MalformedURLException for text without a known protocol.
         return new URL((String) value);
      default:
         return Uri.parse((String) value);
      }
   }

   /**
    * Picks a branch by the ReadableType the bridge reports rather than by Java class. Bridge
    * numbers always arrive as double and are narrowed here.
    */
   @Override
   public final Object read(Dynamic dynamic, ConverterContext context, boolean forceConversion) throws DynamicCastException, UnexpectedException, MalformedURLException, InvalidArgumentException, CastException {
      Object result = null;
      switch (this.kind) {
      case 0: {
         // Turns each bridge type into a plain Java value: numbers become Double, maps a HashMap
         // and arrays an ArrayList. A bridge null throws InvalidArgumentException(16).
         ReadableType type = dynamic.getType();
         switch (type) {
         case Boolean:
            result = dynamic.asBoolean();
            break;
         case Number:
            result = dynamic.asDouble();
            break;
         case String:
            result = dynamic.asString();
            if (result == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(String.class));
            }
            break;
         case Map: {
            ReadableMap map = dynamic.asMap();
            if (map == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(ReadableMap.class));
            }
            result = map.toHashMap();
            break;
         }
         case Array: {
            ReadableArray array = dynamic.asArray();
            if (array == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(ReadableArray.class));
            }
            result = array.toArrayList();
            break;
         }
         case Null:
            throw new InvalidArgumentException(16);
         default:
            Failures.noWhenBranchMatched();
            break;
         }
         return result;
      }
      case 1: {
         ReadableType type = dynamic.getType();
         Color color;
         switch (type) {
         case Number: {
            // The int cast drops any fraction before the value is used as packed ARGB.
            int argb = (int) dynamic.asDouble();
            color = ColorFactory.fromArgb(argb);
            break;
         }
         case String: {
            String text = dynamic.asString();
            if (text == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(String.class));
            }
            color = parseColor(text);
            break;
         }
         case Array: {
            ReadableArray array = dynamic.asArray();
            if (array == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(ReadableArray.class));
            }
            // Each element is cast to Double, so a non-number element throws ClassCastException.
            // The doubles are copied into a primitive array, and colorFromArray applies the length
            // rule.
            Iterable elements = array.toArrayList();
            int capacity = CollectionsKt.collectionSizeOrDefault(elements, 10);
            ArrayList values = new ArrayList<>(capacity);
            for (Object element : elements) {
               values.add((Double) element);
            }
            double[] components = new double[values.size()];
            int index = 0;
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
               components[index] = ((Number) iterator.next()).doubleValue();
               index++;
            }
            color = colorFromArray(components);
            break;
         }
         case Map: {
            ReadableMap map = dynamic.asMap();
            if (map == null) {
               throw new DynamicCastException(TypeNames.INSTANCE.describe(ReadableMap.class));
            }
            color = colorFromMap(map, context);
            break;
         }
         default:
            throw new UnexpectedException("Unknown argument type: " + dynamic.getType(), null);
         }
         return color;
      }
      case 2: {
         ReadableType type = dynamic.getType();
         LocalDate date;
         switch (type) {
         // Follows the same rules as convert: the string needs a time part, and a number is epoch
         // milliseconds, cut here from double to long and read in the default zone.
         case String: {
            String text = dynamic.asString();
            DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;
            date = LocalDate.parse(text, formatter);
            break;
         }
         case Number:
            date = Instant.ofEpochMilli((long) dynamic.asDouble()).atZone(ZoneId.systemDefault()).toLocalDate();
            break;
         default:
            throw new UnexpectedException("Unknown argument type: " + dynamic.getType(), null);
         }
         return date;
      }
      case 3:
         // Only a bridge Number is read; its double is cut toward zero into a Long. Other types go
         // to Failures.illegalArgument with the received type.
         if (dynamic.getType() == ReadableType.Number) {
            result = Long.valueOf((long) dynamic.asDouble());
         } else {
            Failures.illegalArgument("Expected a number, but received ", dynamic.getType());
         }
         return result;
      case 4: {
         String path = dynamic.asString();
         // Null text throws CastException naming the bridge type.
         if (path == null) {
            throw new CastException("Cannot convert " + dynamic.getType() + " to File", null);
         }
         return new File(path);
      }
      case 5:
         return URI.create(dynamic.asString());
      case 6: {
         return Paths.get(dynamic.asString());
      }
      case 7: {
         ReadableMap map = dynamic.asMap();
         if (map == null) {
            throw new DynamicCastException(TypeNames.INSTANCE.describe(ReadableMap.class));
         }
         map.toHashMap();
         return Collections.emptyMap();
      }
      case 8:
         return new URL(dynamic.asString());
      // Null text or a null parse result throws DynamicCastException naming Uri.
      default: {
         String text = dynamic.asString();
         if (text != null) {
            Uri uri = Uri.parse(text);
            if (uri != null) {
               return uri;
            }
         }
         throw new DynamicCastException(TypeNames.INSTANCE.describe(Uri.class));
      }
      }
   }
}
