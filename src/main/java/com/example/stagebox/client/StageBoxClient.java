/*
 * Client-only hooks. During client setup, enqueueWork queues the binding of the speaker menu type
 * to StageBoxSpeakerScreen on the main thread. On MinecraftForge.EVENT_BUS, a listener calls
 * StageBoxSpeakerSoundManager.tick once per client tick, in the END phase only. The setup listener
 * goes on the mod bus that is passed in.
 */
package com.example.stagebox.client;

import com.example.stagebox.StageBox;
import com.example.stagebox.client.screen.StageBoxSpeakerScreen;
import com.example.stagebox.client.sound.StageBoxSpeakerSoundManager;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class StageBoxClient {
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class,
                event -> event.enqueueWork(() -> MenuScreens.m_96206_(StageBox.SPEAKER_MENU.get(), StageBoxSpeakerScreen::new)));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END) {
                StageBoxSpeakerSoundManager.tick();
            }
        });
    }
}
