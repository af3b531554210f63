/*
 * Wraps a sequential java.util.stream.Stream made from a list. filter and map each return a new
 * wrapper around the derived stream, while anyMatch and collect are terminal. Each wrapper holds a
 * single-use stream, so once it has been filtered, mapped or consumed it cannot be used again.
 */
package br.com.solbeno.toolbox.stream;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A list's elements as a sequential java.util.stream.Stream, which does all the work.
 */
public class Stream<T> {

    private final java.util.stream.Stream<T> stream;

    public Stream(List<T> list) {
        this(list.stream());
    }

    private Stream(java.util.stream.Stream<T> stream) {
        this.stream = stream;
    }

    public Stream<T> filter(Predicate<? super T> predicate) {
        return new Stream<>(stream.filter(predicate));
    }

    public <R> Stream<R> map(Function<? super T, ? extends R> mapper) {
        return new Stream<>(stream.map(mapper));
    }

    public boolean anyMatch(Predicate<? super T> predicate) {
        return stream.anyMatch(predicate);
    }

    public <R> R collect(Supplier<R> supplier, BiConsumer<R, ? super T> accumulator, BiConsumer<R, R> combiner) {
        return stream.collect(supplier, accumulator, combiner);
    }
}
