package br.com.solbeno.prometheus.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A message that blocks the cycle, with the type that PrometheusDTO.hasExplodesOfType looks for.
 */
public class Explode<T> implements IsSerializable {

    private final String explodeType;
    private final String message;

    public Explode(String explodeType, String message) {
        this.explodeType = explodeType;
        this.message = message;
    }

    public String getExplodeType() {
        return explodeType;
    }

    public String getMessage() {
        return message;
    }
}
