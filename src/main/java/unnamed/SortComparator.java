/*
 * Orders objects in one of four ways chosen by mode. reference supplies what each mode needs: a
 * key selector, a Spanned, a target ratio or an owner holding a priority list. Both fields are
 * final, so one instance keeps a single mode and context for its whole life.
 */
package unnamed;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Rational;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class SortComparator implements Comparator {
   public final int mode;
   public final Object reference;

   public SortComparator(int mode, Object reference) {
      this.mode = mode;
      this.reference = reference;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (mode) {
      case 0: {
         SortEntry firstEntry = (SortEntry) first;
         Function1 selector = (Function1) reference;
         // Keys are compared as strings, so "10" sorts before "9".
         String firstKey = selector.invoke(firstEntry).toString();
         SortEntry secondEntry = (SortEntry) second;
         return ComparisonsKt.compareValues(firstKey, selector.invoke(secondEntry).toString());
      }
      case 1: {
         ClickableSpan span = (ClickableSpan) first;
         Spanned spanned = (Spanned) reference;
         // Spans are ordered by where they start in the Spanned text.
         return ComparisonsKt.compareValues(spanned.getSpanStart(span), spanned.getSpanStart((ClickableSpan) second));
      }
      case 2: {
         Rational firstRatio = (Rational) first;
         Rational secondRatio = (Rational) second;
         Rational target = (Rational) reference;
         // closeness to the target ratio, always in (0, 1]
         float firstValue = firstRatio.floatValue();
         float targetValue = target.floatValue();
         float firstScore = firstValue > targetValue ? targetValue / firstValue : firstValue / targetValue;
         float secondValue = secondRatio.floatValue();
         // The arguments are swapped so that higher scores, meaning ratios closer to the target,
         // come first. With target 16:9 (about 1.78), 2:1 scores 0.89 and 4:3 scores 0.75, so 2:1
         // sorts ahead.
         return Float.compare(secondValue > targetValue ? targetValue / secondValue
               : secondValue / targetValue, firstScore);
      }
      default: {
         // orders by the lowest position any of the items has in the owner's order list
         List order = ((PriorityOwner) reference).priorityOrder;
         Iterator iterator = ((Candidate) first).items.iterator();
         int result = 0;
         if (iterator.hasNext()) {
            // indexOf gives -1 for an item missing from the order list, so a candidate holding
            // such an item sorts before all others.
            Integer firstMin = order.indexOf(iterator.next());
            while (iterator.hasNext()) {
               Integer next = order.indexOf(iterator.next());
               if (firstMin.compareTo(next) > 0) {
                  firstMin = next;
               }
            }
            Iterator secondIterator = ((Candidate) second).items.iterator();
            if (secondIterator.hasNext()) {
               Integer secondMin = order.indexOf(secondIterator.next());
               while (secondIterator.hasNext()) {
                  Integer next = order.indexOf(secondIterator.next());
                  if (secondMin.compareTo(next) > 0) {
                     secondMin = next;
                  }
               }
               return ComparisonsKt.compareValues(firstMin, secondMin);
            }
         }
         // Reached when either candidate has no items.
         Failures.emptyCollection();
         return result;
      }
      }
   }
}
