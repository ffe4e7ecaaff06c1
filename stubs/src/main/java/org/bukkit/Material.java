// Stand-in for the Bukkit API's Material: AIR and the items that the shipped Config.yml names.
package org.bukkit;

public enum Material {
	AIR, PAPER, ENDER_PEARL, BARRIER;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
