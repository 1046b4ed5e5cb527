// Stands in for the game's ConstantFloat (Minecraft 1.20.1).
package net.minecraft.util.valueproviders;

public class ConstantFloat {

    public static ConstantFloat m_146458_(float value) {
        return new ConstantFloat();
    }
}
