// Stand-in for Minecraft's FoodData.
package net.minecraft.world.food;

/**
 * Never changes here, unlike Minecraft, where eating and exhaustion move it.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5f;

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** getSaturationLevel */
    public float m_38722_() {
        return saturationLevel;
    }
}
