/*
 * Builds one validation cycle for in-memory orders and runs three orders through it, printing each
 * order's explodes, doubts and informs and whether it reached the list. The builder chain
 * registers validators, a modifier, a persister and a transaction wrapper, and generateCycle fixes
 * them into one ValidationCycle. Each validateAndPersist call reuses that cycle, and the shared
 * list banco grows across loop iterations.
 */
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.prometheus.lifecycle.CycleBuilder;
import br.com.solbeno.prometheus.lifecycle.ValidationCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Um ciclo de validação, modificação e persistência de pedidos, persistidos numa lista em memória.
 * Depois do build: java -cp target/classes example/Example.java
 */
public class Example {

    static class Pedido {
        /**
         * Mutable because the modifier reassigns it in place, and it must be non-null since both
         * the validator and the modifier call trim on it.
         */
        String cliente;
        int quantidade;

        Pedido(String cliente, int quantidade) {
            this.cliente = cliente;
            this.quantidade = quantidade;
        }
    }

    public static void main(String[] args) {
        List<Pedido> banco = new ArrayList<>();
        ValidationCycle<Pedido> ciclo = new CycleBuilder<Pedido>()
                .addValidatorFromExplode(p -> p.cliente.trim().isEmpty(),
                        p -> new Explode<>("CLIENTE_VAZIO", "o nome do cliente está vazio"))
                .addValidatorFromDoubt(p -> p.quantidade > 1000,
                        p -> new Doubt<>("quantidade improvável: " + p.quantidade))
                .addValidatorFromInform(p -> true, p -> new Inform<>("pedido de " + p.quantidade + " unidade(s)"))
                .addModifier(p -> true, p -> p.cliente = p.cliente.trim().toUpperCase())
                .addPersister(p -> true, banco::add)
                .setRunInTransaction(persistir -> {
                    System.out.println("  início da transação");
                    // Wraps the persist step between the two prints; a wrapper that never called
                    // run would keep the persister from adding to banco.
                    persistir.run();
                    System.out.println("  fim da transação");
                })
                .generateCycle();

        // ' maria ' passes every check, '' trims to empty and raises CLIENTE_VAZIO, and 5000 is
        // over 1000 and raises a doubt.
        Pedido[] pedidos = {new Pedido(" maria ", 3), new Pedido("", 2), new Pedido("joão", 5000)};
        for (Pedido pedido : pedidos) {
            System.out.println("Pedido '" + pedido.cliente + "', quantidade " + pedido.quantidade + ":");
            PrometheusDTO<Pedido> dto = ciclo.validateAndPersist(pedido);
            for (Explode<Pedido> e : dto.getExplodes()) {
                System.out.println("  explode " + e.getExplodeType() + ": " + e.getMessage());
            }
            for (Doubt<Pedido> d : dto.getDoubts()) {
                System.out.println("  dúvida: " + d.getMessage());
            }
            for (Inform<Pedido> i : dto.getInforms()) {
                System.out.println("  informação: " + i.getMessage());
            }
            // Pedido does not override equals, so contains compares by identity; a persisted order
            // prints its modified name, so ' maria ' shows as 'MARIA'.
            System.out.println("  persistido: " + (banco.contains(pedido) ? "sim, como '" + pedido.cliente + "'" : "não"));
        }
    }
}
