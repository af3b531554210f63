/*
 * Collects three ordered lists of steps (validators, modifiers and persisters) and turns them into
 * a ValidationCycle. Each add method pairs a Predicate with a function that returns a
 * Frankenstein. Explode, Doubt, Inform, list or Consumer results are first adapted through
 * Frankenstein's static helpers, and the pair from itsAlive is stored in the matching list.
 * generateCycle builds one Pipeline per list and hands them over together with the transaction
 * runner. Every add method and the setter return this, so calls can be chained.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromDoubt;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromDoubts;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromExplode;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromExplodes;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromInform;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromInforms;
import static br.com.solbeno.prometheus.lifecycle.Frankenstein.getFunctionFromNothing;
import static br.com.solbeno.prometheus.lifecycle.Pipeline.PipelineBuilder.itsAlive;

public class CycleBuilder<T> {

    /**
     * Steps keep insertion order within each list. Validators accept every result kind, while
     * modifiers and persisters below take only side effects or informs.
     */
    private List<Victor<T>> validators = new ArrayList<>();
    private List<Victor<T>> modifiers = new ArrayList<>();
    private List<Victor<T>> persisters = new ArrayList<>();

    /**
     * The default runs the given work directly on the calling thread with no wrapping;
     * setRunInTransaction replaces it.
     */
    private Consumer<Runnable> runInTransaction = Runnable::run;


    public CycleBuilder<T> addValidator(Predicate<T> imalive, Function<T, Frankenstein<T>> validator) {
        validators.add(itsAlive(imalive, validator));
        return this;
    }
    public CycleBuilder<T> addValidatorFromExplode(Predicate<T> imalive, Function<T, Explode<T>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromExplode(validator)));
        return this;
    }
    public CycleBuilder<T> addValidatorFromExplodes(Predicate<T> imalive, Function<T, List<Explode<T>>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromExplodes(validator)));
        return this;
    }
    public CycleBuilder<T> addValidatorFromDoubt(Predicate<T> imalive, Function<T, Doubt<T>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromDoubt(validator)));
        return this;
    }
    public CycleBuilder<T> addValidatorFromDoubts(Predicate<T> imalive, Function<T, List<Doubt<T>>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromDoubts(validator)));
        return this;
    }
    /**
     * A validator may emit only informs, which on their own do not make the resulting DTO fail
     * allOk.
     */
    public CycleBuilder<T> addValidatorFromInform(Predicate<T> imalive, Function<T, Inform<T>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromInform(validator)));
        return this;
    }
    public CycleBuilder<T> addValidatorFromInforms(Predicate<T> imalive, Function<T, List<Inform<T>>> validator) {
        validators.add(itsAlive(imalive, getFunctionFromInforms(validator)));
        return this;
    }



    /**
     * The consumer's result is discarded: its Frankenstein is always empty, so a plain modifier
     * adds nothing to the outcome lists.
     */
    public CycleBuilder<T> addModifier(Predicate<T> imalive, Consumer<T> modifier) {
        modifiers.add(itsAlive(imalive, getFunctionFromNothing(modifier)));
        return this;
    }
    public CycleBuilder<T> addModifierFromInform(Predicate<T> imalive, Function<T, Inform<T>> modifier) {
        modifiers.add(itsAlive(imalive, getFunctionFromInform(modifier)));
        return this;
    }
    public CycleBuilder<T> addModifierFromInforms(Predicate<T> imalive, Function<T, List<Inform<T>>> modifier) {
        modifiers.add(itsAlive(imalive, getFunctionFromInforms(modifier)));
        return this;
    }

    /**
     * Uses the same adapter as addModifier, but the step is stored in the persister list.
     */
    public CycleBuilder<T> addPersister(Predicate<T> imalive, Consumer<T> persister) {
        persisters.add(itsAlive(imalive, getFunctionFromNothing(persister)));
        return this;
    }
    public CycleBuilder<T> addPersisterFromInform(Predicate<T> imalive, Function<T, Inform<T>> persister) {
        persisters.add(itsAlive(imalive, getFunctionFromInform(persister)));
        return this;
    }
    public CycleBuilder<T> addPersisterFromInforms(Predicate<T> imalive, Function<T, List<Inform<T>>> persister) {
        persisters.add(itsAlive(imalive, getFunctionFromInforms(persister)));
        return this;
    }


    public CycleBuilder<T> setRunInTransaction(Consumer<Runnable> runInTransaction) {
        // Null is refused up front rather than stored, so the cycle always receives a runner; pass
        // Runnable::run to restore the default.
        if (runInTransaction == null) throw new NullPointerException("runInTransaction não pode ser nulo, o padrão é Runnable::run");
        this.runInTransaction = runInTransaction;
        return this;
    }



    /**
     * Builds from everything added so far, and the lists are never cleared, so calling it again
     * after more adds yields a cycle that also includes the new steps.
     */
    public ValidationCycle<T> generateCycle() {
        return new ValidationCycle<T>(
                toPipeline(this.validators),
                toPipeline(this.modifiers),
                toPipeline(this.persisters),
                runInTransaction
            );
    }


    /**
     * A thin wrapper so that all three lists go through the same Pipeline.build call.
     */
    private Pipeline<T> toPipeline(List<Victor<T>> almostPipe) {
        return Pipeline.build(almostPipe);
    }

}
