/*
 * Keeps one instance per Singleton subclass: getInstance looks the class up in a shared static
 * map, and on a miss it creates the class reflectively and stores it, so later calls get the same
 * object.
 */
package app.base;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    /**
     * Takes a Class param and does new instanceName using synchronization.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        Singleton instance = null;

        // Once stored, an instance is reused instead of rebuilt.
        if ( InstanceRegistry.getInstances().containsKey(clazz) ) {
            return (Singleton)InstanceRegistry.getInstances().get(clazz);
        }

        try {
            instance = clazz.newInstance();
            InstanceRegistry.getInstances().put(clazz, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Stays null if the no-arg constructor is inaccessible or instantiation fails, and nothing
        // is cached then.
        return instance;
    }

    public static final class InstanceRegistry {
        public static Map getInstances() {
            return instances;
        }

        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();
    }
}
