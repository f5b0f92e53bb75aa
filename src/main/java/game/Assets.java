/*
 * Holds the game's shared media in static fields: texture atlases, sound effects and a set of
 * registries. loadSounds creates the sound effects by name, and loadEffects builds the registries.
 * Those fields stay null until their loader runs, so the loaders must be called before any code
 * reads them.
 */
package game;

import com.belrinix.atlas.Atlas;

import com.belrinix.dialog.SoundEffect;

import com.belrinix.pub.registry.AnimationRegistry;
import com.belrinix.pub.registry.EffectRegistry;
import com.belrinix.pub.registry.FontRegistry;
import com.belrinix.pub.registry.ModelRegistry;
import com.belrinix.pub.registry.SpriteRegistry;
import com.belrinix.pub.registry.TextureRegistry;

public final class Assets {
    /**
     * These atlases are not assigned in this class. Critter reads sprites from hitTexture and
     * OtherItem from itemTexture by index, so those two must hold atlases before either is drawn.
     */
    public static Atlas cloudTexture;
    public static Atlas plateTexture;
    public static Atlas hitTexture;
    public static Atlas slapTexture;
    public static Atlas starTexture;
    public static Atlas feverTexture;
    public static Atlas comboTexture;
    public static Atlas numberTexture;
    public static Atlas itemTexture;
    public static Atlas planeTexture;
    public static Atlas backgroundTexture;
    public static Atlas ropeTexture;
    public static Atlas bombTexture;
    public static Atlas bonusTexture;
    public static SoundEffect pressGSound;
    public static SoundEffect pressRSound;
    public static SoundEffect pressYSound;
    public static SoundEffect feverSound;
    public static SoundEffect starflySound;
    public static SoundEffect comboSound;
    
    /**
     * Each registry starts null and gets an instance only in loadEffects.
     */
    public static SpriteRegistry sprites = null;
    public static EffectRegistry effects = null;
    public static TextureRegistry textures = null;
    public static AnimationRegistry animations = null;
    public static FontRegistry fonts = null;
    public static ModelRegistry models = null;
    
    /**
     * Each call makes new SoundEffect instances and replaces any made by an earlier call.
     */
    public static void loadSounds() {
        pressGSound = new SoundEffect("pressG");
        pressRSound = new SoundEffect("pressR");
        pressYSound = new SoundEffect("pressY");
        
        feverSound = new SoundEffect("feverpress");
        starflySound = new SoundEffect("starfly");
        comboSound = new SoundEffect("combo");
    }
    
    /**
     * Each call builds fresh registries and replaces the previous ones, so references taken from
     * the old ones are no longer these fields.
     */
    public static void loadEffects() {
        sprites = new SpriteRegistry();
        effects = new EffectRegistry();
        textures = new TextureRegistry();
        animations = new AnimationRegistry();
        fonts = new FontRegistry();
        models = new ModelRegistry();
    }
}
