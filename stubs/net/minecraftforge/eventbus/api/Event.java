// Stands in for Forge's Event (Forge 47).
package net.minecraftforge.eventbus.api;

public class Event {
}
