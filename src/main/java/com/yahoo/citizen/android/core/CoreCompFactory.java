/*
 * Reflection-based factory that creates components chosen by sport and type key. Subclasses
 * register classes through addMapping in one static map shared by all factories, and each instance
 * reads only the entries for its own sport. newInstance takes the registered class or else the
 * given default, then calls the no-arg constructor or the first public constructor whose
 * parameters fit the arguments. Every failure along the way is wrapped in an IllegalStateException
 * that names the type, the sport and the argument count.
 */
package com.yahoo.citizen.android.core;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class CoreCompFactory extends BaseObject  {

    private final Sport sport;
    /**
     * Static, so mappings registered anywhere are seen by every factory instance.
     */
    private static final Map<Sport, Map<String, Class>> sportCompMap = new HashMap<Sport, Map<String, Class>>();

    protected final static void addMapping(Sport sport, String type, Class comp) {
        Map<String, Class> compMap = sportCompMap.get(sport);
        if (compMap == null) {
            compMap = Maps.newHashMap();
            sportCompMap.put(sport, compMap);
        }
        // A later mapping for the same sport and type replaces the earlier one.
        compMap.put(type, comp);
    }

    public CoreCompFactory(Sport sport) {
        this.sport = sport;
    }

    public Sport getSport() {
        return sport;
    }

    protected final Class getClass(String type) {
        Map<String, Class> compMap = sportCompMap.get(sport);
        if (compMap != null) {
            Class clazz = compMap.get(type);
            if (clazz != null) {
                return clazz;
            }
        }

        return null;
    }

    /**
     * Needed because Class.cast on a primitive class throws even for a matching boxed value, e.g.
     * int.class.cast(Integer) fails, so boxed arguments are matched to primitives here by wrapper
     * type.
     */
    private final static boolean primMatch(Class<?> parameter, Object arg) {
        try  {
            return parameter.isPrimitive() && (
                    (int.class.equals(parameter) && arg instanceof Integer) ||
                    (long.class.equals(parameter) && arg instanceof Long) ||
                    (float.class.equals(parameter) && arg instanceof Float) ||
                    (double.class.equals(parameter) && arg instanceof Double) ||
                    (boolean.class.equals(parameter) && arg instanceof Boolean) ||
                    (byte.class.equals(parameter) && arg instanceof Byte) ||
                    (short.class.equals(parameter) && arg instanceof Short) ||
                    (char.class.equals(parameter) && arg instanceof Character));
        } catch (Exception ex) {}
        return false;
    }

    private final static Constructor getConstructor(Class clazz, Object... args) {
        // Returns the first public constructor, in getConstructors order, whose arguments all fit;
        // a null argument passes the cast check for any parameter.
        for (Constructor ctor : clazz.getConstructors()) {
            Class<?>[] parameters = ctor.getParameterTypes();
            if (parameters.length == args.length) {
                int numOk = 0;
                for (int i = 0; i < args.length; i++) {
                    try {
                        if (primMatch(parameters[i], args[i])) {
                            numOk++;
                        } else {
                            // cast throws ClassCastException on a mismatch, and the catch then
                            // leaves numOk short so this constructor is skipped.
                            parameters[i].cast(args[i]);
                            numOk++;
                        }
                    } catch (Exception ex) {}
                }
                if (numOk == args.length) {
                    return ctor;
                }
            }
        }

        throw new IllegalStateException("No constructor found for " + clazz + " with " + StrUtl.joinComma(args));
    }


    protected final <T> T newInstance(String type, Class defaultClazz, Object... args) {
        try {
            Class clazz = getClass(type);

            if (clazz == null) {
                clazz = defaultClazz;
            }

            if (clazz == null) {
                throw new UnsupportedOperationException();
            }

            // A null or empty argument array falls through to Class.newInstance, which needs an
            // accessible no-arg constructor.
            if (args != null && args.length > 0) {
                Constructor ctor = getConstructor(clazz, args);
                return (T) ctor.newInstance(args);
            } else {
                return (T) clazz.newInstance();
            }

        } catch (Exception ex) {
            String argsDesc = (args == null || args.length == 0) ? "with NoArgs" : "with " + args.length + " Args";
            throw new IllegalStateException("Failed to instantiate type " + type + " for " + sport + " " + argsDesc, ex);
        }
    }
}
