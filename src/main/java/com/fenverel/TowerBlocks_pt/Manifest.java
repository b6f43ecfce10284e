/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.fenverel.TowerBlocks_pt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dallarel.habr.unitytorch.permission.C2D_MESSAGE";
    }
}
