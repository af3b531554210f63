package br.com.solbeno.prometheus.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A message that blocks the cycle: something about the object looks wrong.
 */
public class Doubt<T> implements IsSerializable {

    private final String message;

    public Doubt(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
