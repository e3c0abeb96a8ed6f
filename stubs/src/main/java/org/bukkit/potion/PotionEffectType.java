// Stand-in for the Paper server's API, not the real one: kinds of potion effect.
package org.bukkit.potion;

public enum PotionEffectType {
    NIGHT_VISION;

    public PotionEffect createEffect(int duration, int amplifier) {
        return new PotionEffect(this, duration, amplifier);
    }
}
