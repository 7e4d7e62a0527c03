/*
 * Holds two values in final fields and compares pairs by value, so they can serve as map values,
 * list elements and expected results in assertions. The constructor stores both values as given,
 * the getters return them, and equals and hashCode read the same two fields so that equal pairs
 * always hash alike.
 */
package quadadex;

import java.util.Objects;

/**
 * An ordered pair of values, as returned by the readers. Two pairs are equal when both their
 * first and their second values are equal.
 * @param <A> The type of the first value.
 * @param <B> The type of the second value.
 */
public class OrderedPair<A,B> {
    /**
     * The first value of the pair.
     */
    protected final A first;

    /**
     * The second value of the pair.
     */
    protected final B second;

    /**
     * Create a new OrderedPair.
     * @param first The first value.
     * @param second The second value.
     */
    public OrderedPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Get the first value.
     * @return The first value of the pair.
     */
    public A getFirst() {
        return first;
    }

    /**
     * Get the second value.
     * @return The second value of the pair.
     */
    public B getSecond() {
        return second;
    }

    /**
     * Compare this pair to another object.
     * @param other The object to compare to.
     * @return True if other is an OrderedPair with equal first and second values, else false.
     */
    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false here. Type arguments are erased, so
        // only the two values decide equality.
        if (!(other instanceof OrderedPair))
            return false;
        OrderedPair<?,?> pair = (OrderedPair<?,?>) other;
        // Objects.equals treats two null values as equal, so (null, "x") equals another (null,
        // "x") without a NullPointerException.
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    /**
     * Compute a hash code consistent with equals.
     * @return The hash code of both values.
     */
    @Override
    public int hashCode() {
        // Objects.hash mixes both values in order, so ("a", "b") and ("b", "a") usually hash
        // differently, and null values are allowed.
        return Objects.hash(first, second);
    }
}
