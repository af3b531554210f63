package br.com.solbeno.prometheus.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A message that only informs; it does not block the cycle.
 */
public class Inform<T> implements IsSerializable {

    private final String message;

    public Inform(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
