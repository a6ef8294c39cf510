// Replacement for Brigadier's CommandSyntaxException: a command input error with a message for the player.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
