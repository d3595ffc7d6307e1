/*
 * Holds a pair of optional Long bounds named $gte and $lt. Because the fields are boxed, either
 * bound can be left null to mean it is not set.
 */
package com.eltavel.fitup.health.model;

public class QueryTime {
    /**
     * A new instance starts with both bounds null, and toString then prints "null" for them.
     */
    private Long $gte;
    private Long $lt;

    public Long get$lt() {
        return $lt;
    }

    public void set$lt(Long value) {
        this.$lt = value;
    }

    public Long get$gte() {
        return $gte;
    }

    public void set$gte(Long value) {
        this.$gte = value;
    }

    /**
     * Prints $lt before $gte, the reverse of the field order.
     */
    @Override
    public String toString() {
        return "QueryTime{" +
                "$lt=" + $lt +
                ", $gte=" + $gte +
                '}';
    }
}
