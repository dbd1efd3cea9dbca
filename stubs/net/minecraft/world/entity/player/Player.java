// Stand-in for Minecraft's Player: profile, food and experience.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final FoodData foodData = new FoodData();
    /** experienceLevel */
    public int f_36078_;
    /** experienceProgress */
    public float f_36080_;

    protected Player(GameProfile profile) {
        super(profile.getId());
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getDisplayName */
    public Component m_5446_() {
        // The plain profile name, without the team formatting and hover event that Minecraft adds.
        return Component.m_237113_(profile.getName());
    }
}
