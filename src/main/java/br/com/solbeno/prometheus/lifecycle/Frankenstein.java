/*
 * Accumulates the explodes, doubts and informs produced by one step for one object, then copies
 * them into a PrometheusDTO through mergeInto. Its static helpers wrap functions with narrower
 * results (a single item, a list, or nothing) into the common shape Function<U, Frankenstein<U>>.
 * Each call builds a fresh instance, so no state is shared between calls.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class Frankenstein<T> {
    private List<Explode<T>> explodes = new ArrayList<>();
    private List<Doubt<T>> doubts = new ArrayList<>();
    private List<Inform<T>> informs = new ArrayList<>();


    public Frankenstein() {}
    public Frankenstein(Explode<T> explode) { this(); addExplode(explode); }
    public Frankenstein(Doubt<T> doubt) { this(); addDoubt(doubt); }
    public Frankenstein(Inform<T> inform) { this(); addInform(inform); }

    public void addExplode(Explode<T> explode) { explodes.add(explode); }
    public void addDoubt(Doubt<T> doubt) { doubts.add(doubt); }
    public void addInform(Inform<T> inform) { informs.add(inform); }

    /**
     * Appends doubts, then explodes, then informs to the DTO's lists and returns that same DTO, so
     * merges can be chained across several steps.
     */
    public PrometheusDTO<T> mergeInto(PrometheusDTO<T> prom) {
        prom.addDoubts(this.doubts);
        prom.addExplodes(this.explodes);
        prom.addInforms(this.informs);

        return prom;
    }



    /**
     * Runs the consumer for its side effect, then returns an empty instance, so a step with no
     * outcome still fits the common function shape.
     */
    public static <U> Function<U, Frankenstein<U>> getFunctionFromNothing(Consumer<U> consumer) {
        return (U u) -> {
            consumer.accept(u);
            return new Frankenstein<U>();
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromDoubt(Function<U, Doubt<U>> toDoubt) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            Doubt<U> d = toDoubt.apply(u);
            // A null result means no doubt: nothing is added and the instance stays empty, for
            // example when a check returns null for a valid object.
            if (d != null) frank.doubts.add(d);

            return frank;
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromExplode(Function<U, Explode<U>> toExplode) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            // Explodes follow the same null rule as doubts.
            Explode<U> e = toExplode.apply(u);
            if (e != null) frank.explodes.add(e);

            return frank;
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromInform(Function<U, Inform<U>> toInform) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            Inform<U> i = toInform.apply(u);
            if (i != null) frank.informs.add(i);

            return frank;
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromDoubts(Function<U, List<Doubt<U>>> toDoubts) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            // Unlike the single-item helpers, null is not filtered here: the function must return
            // a list, possibly empty, because addAll on null throws NullPointerException.
            frank.doubts.addAll(toDoubts.apply(u));

            return frank;
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromExplodes(Function<U, List<Explode<U>>> toExplodes) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            frank.explodes.addAll(toExplodes.apply(u));

            return frank;
        };
    }

    public static <U> Function<U, Frankenstein<U>> getFunctionFromInforms(Function<U, List<Inform<U>>> toInforms) {
        return (U u) -> {
            Frankenstein<U> frank = new Frankenstein<U>();
            frank.informs.addAll(toInforms.apply(u));

            return frank;
        };
    }
}
