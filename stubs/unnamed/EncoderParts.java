// Stands in for an encoder library's internals the serializer registrations use: uc3 an encoder
// of a value in a context; cm5 and r26 encoded types; kl5 and v16 a field-number list started
// with one number; ro4 the chain that ties a type to its numbers (h/i), adds one (m/n) and registers
// the result (q).
package unnamed;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

interface uc3 {
    void a(Object value, Object context);
}

class cm5 {
}

class r26 {
}

class kl5 extends ArrayList<Integer> {
    kl5(int first) {
        add(first);
    }
}

class v16 extends kl5 {
    v16(int first) {
        super(first);
    }
}

class ro4 {
    static final Map<Class, List<Integer>> registered = new HashMap<>();

    static Object h(Class type, Object numbers) {
        return new SimpleEntry<>(type, (List<Integer>) numbers);
    }

    static Object i(Class type, Object numbers) {
        return h(type, numbers);
    }

    static Object m(Object typed, int number) {
        List<Integer> numbers = ((Map.Entry<Class, List<Integer>>) typed).getValue();
        numbers.add(number);
        return numbers;
    }

    static Object n(Object typed, int number) {
        return m(typed, number);
    }

    static void q(Object typed) {
        Map.Entry<Class, List<Integer>> entry = (Map.Entry<Class, List<Integer>>) typed;
        registered.put(entry.getKey(), entry.getValue());
    }
}
