// Stand-in for Minecraft's registry keys: the key of the item registry, which item tags name.
package net.minecraft;

public final class class_7924<T> {
    public static final class_7924<class_1792> field_41197 = new class_7924<>();

    private class_7924() {
    }
}
