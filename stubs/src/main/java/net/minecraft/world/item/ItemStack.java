// Stand-in for Minecraft's ItemStack: one item held in a hand.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    // isEmpty
    public boolean m_41619_() { return item == null; }

    // getItem
    public Item m_41720_() { return item; }
}
