/*
 * Tests PrometheusDTO's message bookkeeping and its serialization. The first test adds one message
 * of each kind and checks the flags after each step, then merges one DTO into another and a
 * Frankenstein into that. The second test writes a DTO holding one message of each kind through
 * ObjectOutputStream and reads it back.
 */
package br.com.solbeno.prometheus.entity;

import br.com.solbeno.prometheus.lifecycle.Frankenstein;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class PrometheusDTOTest {

    @Test
    void readsAndCombinesMessages() {
        PrometheusDTO<String> dto = new PrometheusDTO<>("x");
        assertTrue(dto.allOk());
        assertFalse(dto.hasExplodes() || dto.hasDoubts() || dto.hasInforms());

        dto.addInform(new Inform<>("i"));
        // An inform alone keeps allOk true, while the doubt added next turns it false.
        assertTrue(dto.allOk() && dto.hasInforms());
        dto.addDoubt(new Doubt<>("d"));
        assertFalse(dto.allOk());
        assertTrue(dto.hasDoubts());
        assertFalse(dto.hasExplodesOfType("tipo"));
        dto.addExplode(new Explode<>("tipo", "e"));
        assertTrue(dto.hasExplodes() && dto.hasExplodesOfType("tipo"));
        // hasExplodesOfType matches the exact type only; 'outro', null and an empty string match
        // nothing here.
        assertFalse(dto.hasExplodesOfType("outro") || dto.hasExplodesOfType(null) || dto.hasExplodesOfType(""));

        PrometheusDTO<String> other = new PrometheusDTO<>("y");
        other.addExplode(new Explode<>("outro", "e"));
        assertFalse(other.allOk());
        // merge returns the receiver. other gains dto's explode, doubt and inform, giving counts
        // of 2, 1 and 1, while dto keeps its single explode.
        assertSame(dto, dto.merge(dto));
        assertSame(other, other.merge(dto));
        assertEquals(1, dto.getExplodes().size());
        assertEquals(2, other.getExplodes().size());
        assertEquals(1, other.getDoubts().size());
        assertEquals(1, other.getInforms().size());

        Frankenstein<String> frank = new Frankenstein<>(new Inform<>("f"));
        frank.addDoubt(new Doubt<>("f"));
        // mergeInto adds the Frankenstein's doubt and inform to other, raising both counts to 2,
        // and leaves other's own object 'y' in place.
        assertSame(other, frank.mergeInto(other));
        assertEquals(2, other.getDoubts().size());
        assertEquals(2, other.getInforms().size());
        assertEquals("y", other.getObj());
    }

    @Test
    @SuppressWarnings("unchecked")
    void survivesSerializationWithItsMessages() throws Exception {
        PrometheusDTO<String> dto = new PrometheusDTO<>("x");
        dto.addExplode(new Explode<>("tipo", "e"));
        dto.addDoubt(new Doubt<>("d"));
        dto.addInform(new Inform<>("i"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(dto);
        }
        PrometheusDTO<String> back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The cast is unchecked because readObject returns Object, hence the suppression on
            // the method.
            back = (PrometheusDTO<String>) in.readObject();
        }

        assertEquals("x", back.getObj());
        assertEquals("tipo", back.getExplodes().get(0).getExplodeType());
        assertEquals("e", back.getExplodes().get(0).getMessage());
        assertEquals("d", back.getDoubts().get(0).getMessage());
        assertEquals("i", back.getInforms().get(0).getMessage());
    }
}
