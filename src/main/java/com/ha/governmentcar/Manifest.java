/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.ha.governmentcar;

public final class Manifest {
    public static final class permission {
        public static final String governmentcar="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.ha.governmentcar";
    }
}
