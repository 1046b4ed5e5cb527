// Stands in for the game's Type (Minecraft 1.20.1).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
