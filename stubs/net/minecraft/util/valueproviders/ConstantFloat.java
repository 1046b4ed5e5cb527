// Stands in for the game's ConstantFloat.
package net.minecraft.util.valueproviders;

public class ConstantFloat {

    public static ConstantFloat m_146458_(float value) {
        return new ConstantFloat();
    }
}
