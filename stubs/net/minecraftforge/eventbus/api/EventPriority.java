// Stands in for Forge's EventPriority (Forge 47).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
