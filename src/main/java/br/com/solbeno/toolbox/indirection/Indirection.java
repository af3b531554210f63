package br.com.solbeno.toolbox.indirection;

/**
 * Holds one value that a lambda can replace, since a lambda cannot assign a local.
 */
public class Indirection<T> {

    public T x;

    public Indirection(T x) {
        this.x = x;
    }
}
