// Replacement for Brigadier's CommandDispatcher: holds the command tree, parses input word by word and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    // The root only holds the registered top-level literals.
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            throw unknown(input);
        }
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Words are split on spaces after trimming, so repeated or outer spaces are skipped and
        // every argument takes exactly one word. Brigadier reads input through a StringReader
        // instead, where string arguments can take quoted or greedy text.
        for (String word : trimmed.split(" +")) {
            node = next(node, word, source, arguments, input);
        }
        if (node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // Finds the usable child matching the word: literals first, then arguments.
    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode || !child.canUse(source)) {
                continue;
            }
            try {
                child.parse(word, arguments);
                return child;
            } catch (CommandSyntaxException e) {
                if (error == null) {
                    error = e;
                }
            }
        }
        throw error != null ? error : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
