// Stand-in of the host (Minecraft 1.20.1): plays a sound only when assets/<namespace>/sounds.json
// on the class path declares its event and each .ogg it names exists; ticks the tickable ones
// and drops those that stop.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<AbstractTickableSoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        // Minecraft reads sounds.json when resources load and skips only a missing file. This stub
        // rereads it on each play and refuses the whole event if any named .ogg is missing.
        if (!declared(sound.getLocation())) {
            System.out.println("Unable to play unknown soundEvent: " + sound.getLocation());
            return;
        }
        played.add(sound);
        if (sound instanceof AbstractTickableSoundInstance tickable) playing.add(tickable);
    }

    public void tick() {
        for (AbstractTickableSoundInstance sound : List.copyOf(playing)) {
            sound.m_7788_();
            if (sound.m_7801_()) playing.remove(sound);
        }
    }

    private static boolean declared(ResourceLocation event) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream json = loader.getResourceAsStream("assets/" + event.namespace() + "/sounds.json");
        if (json == null) return false;
        JsonObject entry = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(event.path());
        if (entry == null) return false;
        for (JsonElement name : entry.getAsJsonArray("sounds")) {
            String[] file = name.getAsString().split(":", 2);
            if (loader.getResource("assets/" + file[0] + "/sounds/" + file[1] + ".ogg") == null) return false;
        }
        return true;
    }
}
