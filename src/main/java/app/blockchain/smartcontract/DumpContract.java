package app.blockchain.smartcontract;

import app.blockchain.data.Block;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class DumpContract {

    // the objects being dumped on the way down from the root, to stop at a cycle
    private static final Set<Object> path = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void main(String[] args) throws Exception {

        String blockAddress = ContractExecutor.getBlockAddress(args[0]);

        // load the object from the block
        Block b = new Block(blockAddress);
        System.out.println("b = " + b);
        Object o = ContractExecutor.deserializObject(b.data);

        dumpObject(o, 0);

    }

    private static void dumpObject(Object o, int depth) {
        if (o != null && !path.add(o)) {
            print("cycle", depth);
            return;
        }
        // if the object is a map or collection, then invoke
        // dumpObject() recursively on every element of that object.
        if (o instanceof Map) {
            Map map = (Map) o;
            for (Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
                Object key = e.getKey();
                Object value = e.getValue();
                dumpObject(key, depth + 1);
                dumpObject(value, depth + 1);
            }
        } else if (o instanceof Collection) {
            Collection c = (Collection) o;
            for (Object e : c) {
                dumpObject(e, depth + 1);
            }
        }
        // if the object is null, a number, a string or another JDK object, then print it.
        else if (o == null || o instanceof Number || o instanceof String || o.getClass().getModule().isNamed()) {
            print(String.valueOf(o), depth);
        } else {
            // if the object is user-defined, then recursively dump it.
            // we will use reflection in this case.
            Class<?> clazz = o.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                // modify the accessibility level
                f.setAccessible(true);
                String name = f.getName();
                print(name, depth);
                try {
                    // get the value of this field from the object,
                    // and invoke dumpObject recursively
                    Object val = f.get(o);
                    dumpObject(val, depth + 1);
                } catch (Exception ex) {
                    print(ex.getMessage(), depth);
                }
            }
        }
        path.remove(o);
    }

    private static void print(String str, int depth) {
        for (int i = 0; i < depth; i++) {
            System.out.print("  ");
        }
        System.out.println("[" + str + "]");
    }

}
