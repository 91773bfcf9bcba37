/*
 * Registers the network handling during common setup; enqueueWork defers NetworkHandler.register
 * to the main thread after Forge's parallel setup stage instead of running it inside this event.
 */
package com.brilafen;

import com.brilafen.network.NetworkHandler;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = BrilaFenMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class BrilaFenModEvents {
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(NetworkHandler::register);
    }
}
