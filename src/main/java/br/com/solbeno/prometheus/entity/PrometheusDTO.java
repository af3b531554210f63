/*
 * Carries an object of type T together with three lists of results about it: explodes, doubts and
 * informs. Callers fill the lists one item at a time, in bulk, or by merging another instance.
 * allOk, hasExplodes, hasDoubts and hasInforms test whether the lists are empty, and
 * hasExplodesOfType searches the explodes by a type string.
 */
package br.com.solbeno.prometheus.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class PrometheusDTO<T> implements IsSerializable {

    private T obj;

    private List<Explode<T>> explodes = new ArrayList<>();
    /**
     * Returns the live list, so changes made through it change this object's state.
     */
    public List<Explode<T>> getExplodes() {
        return explodes;
    }

    private List<Doubt<T>> doubts = new ArrayList<>();
    public List<Doubt<T>> getDoubts() {
        return doubts;
    }

    private List<Inform<T>> informs = new ArrayList<>();
    public List<Inform<T>> getInforms() { return informs; }

    public PrometheusDTO() {}

    public PrometheusDTO(T obj) {
        this();
        this.obj = obj;
    }
    public void setObject(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    public void addExplode(Explode<T> explode) { explodes.add(explode); }
    public void addDoubt(Doubt<T> doubt) { doubts.add(doubt); }
    public void addInform(Inform<T> inform) { informs.add(inform); }

    public void addExplodes(List<Explode<T>> explodes) { this.explodes.addAll(explodes); }
    public void addDoubts(List<Doubt<T>> doubts) { this.doubts.addAll(doubts); }
    public void addInforms(List<Inform<T>> informs) { this.informs.addAll(informs); }

    /**
     * Informs never affect the result, so a DTO holding only informs still counts as ok.
     */
    public boolean allOk() { return doubts.isEmpty() && explodes.isEmpty(); }
    public boolean hasExplodes() { return !explodes.isEmpty(); }
    public boolean hasExplodesOfType(String explodeType) {
        // A null or empty type answers false before any search of the explodes.
        if (explodeType == null || "".equals(explodeType)) return false;

        return this.hasExplodes() &&
                new Stream<Explode<T>>(this.getExplodes())
                        .anyMatch(e -> explodeType.equals(e.getExplodeType()));
    }
    public boolean hasInforms() { return !informs.isEmpty(); }
    public boolean hasDoubts() { return !doubts.isEmpty(); }

    public PrometheusDTO<T> merge(PrometheusDTO<T> another) {
        // Merging an instance into itself is skipped, because adding each list onto itself would
        // double it; for example, two doubts would become four.
        if (this != another) {
            this.doubts.addAll(another.doubts);
            this.explodes.addAll(another.explodes);
            this.informs.addAll(another.informs);
        }
        return this;
    }
}
