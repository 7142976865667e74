// Stand-in for the game, which is a host program and not rebuilt: it prints what the launcher
// handed it, then exits.
package net.minecraft.client.main;

public class Main {

	public static void main(String[] args) {
		System.out.println("Jeu lancé avec : " + String.join(" ", args) + " ; mémoire max : " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " Mo");
	}
}
