// Stand-in for the Paper server's API, not the real one: an item of one material with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(ItemStack other) {
        type = other.type;
        meta = new ItemMeta(other.meta);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material material) {
        type = material;
    }

    /** A copy: changes count only once given back through setItemMeta. */
    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = new ItemMeta(itemMeta);
    }
}
