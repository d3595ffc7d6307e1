/*
 * Holds two bounds named $gte and $lt, either of which may be left unset. Both GetDataByDateBean
 * and HomeGetUserDataBean carry an instance of it as their t field.
 */
package com.eltavel.fitup.band.bean;

public class QueryTime {

    /**
     * Boxed Long, so an unset bound stays null instead of becoming 0.
     */
    private Long $gte;
    private Long $lt;

    public Long get$lt() {
        return $lt;
    }

    public void set$lt(Long $lt) {
        this.$lt = $lt;
    }

    public Long get$gte() {
        return $gte;
    }

    public void set$gte(Long $gte) {
        this.$gte = $gte;
    }

    @Override
    public String toString() {
        // Prints $lt before $gte, the reverse of the declaration order.
        return "QueryTime{" +
                "$lt=" + $lt +
                ", $gte=" + $gte +
                '}';
    }
}
