// Stand-in for Minecraft's FoodProperties.
package net.minecraft.world.food;

/**
 * Keeps only nutrition; saturation and Minecraft's other food settings are absent.
 */
public record FoodProperties(int nutrition) {
    public static class Builder {
        private int nutrition;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(nutrition);
        }
    }
}
