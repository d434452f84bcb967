// Stand-in for Brigadier's dispatcher: the registered command trees, and running one typed line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Splits the line at spaces and walks the tree from the roots: a literal that equals the word, else the
     * first argument whose type parses it. The last node's command runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        // Splits only at whitespace, so a quoted argument containing spaces is not read as one
        // word, as Brigadier's string reader would.
        for (String word : input.trim().split("\\s+")) {
            node = find(children, word, source, arguments);
            children = node.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> children, String word, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return permitted(child, source);
            }
        }
        CommandSyntaxException argumentError = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return permitted(child, source);
                } catch (CommandSyntaxException exception) {
                    argumentError = exception;
                }
            }
        }
        throw argumentError != null ? argumentError : new CommandSyntaxException("Unknown command at '" + word + "'");
    }

    private ArgumentBuilder<S, ?> permitted(ArgumentBuilder<S, ?> node, S source) throws CommandSyntaxException {
        // Brigadier skips nodes whose requirement fails, so such a line reads as an unknown
        // command; this stub throws its own message instead.
        if (!node.getRequirement().test(source)) {
            throw new CommandSyntaxException("You may not use this command");
        }
        return node;
    }
}
