/*
 * Static null checks that return or accept a non-null reference and throw otherwise, each with its
 * own exception type or message.
 */
package di.internal;

public abstract class Preconditions {
    /**
     * Throws IllegalStateException naming the class, such as "a.B must be set", when a required
     * builder value is null.
     */
    public static void checkBuilderRequirement(Object requirement, Class clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * Returns the reference unchanged, or throws NullPointerException with the given message.
     */
    public static Object checkNotNull(Object reference, String errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(errorMessage);
    }

    /**
     * Returns the reference unchanged; on null it fails with a NullPointerException that has no
     * message.
     */
    public static Object requireNonNull(Object reference) {
        if (reference != null) {
            return reference;
        }
        // Throws NullPointerException for a null reference.
        reference.getClass();
        return reference;
    }
}
