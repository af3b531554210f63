/*
 * Tests ValidationCycle through CycleBuilder and through Pipeline directly. The tests cover which
 * validators contribute messages, when modifiers and persisters run, how the transaction runner
 * wraps persistence, and how pipelines of zero to three modifiers behave. Each test builds its own
 * cycle or pipeline, so tests share no state; lists such as log and saved record side effects for
 * the assertions to read.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.*;

class ValidationCycleTest {

    /**
     * The NullPointerException message expected from both the constructor and setRunInTransaction
     * when either is given a null runner.
     */
    private static final String NULL_RUNNER = "runInTransaction não pode ser nulo, o padrão é Runnable::run";

    @Test
    void validateGathersTheMessagesOfLiveValidatorsOnly() {
        ValidationCycle<String> cycle = new CycleBuilder<String>()
                .addValidatorFromExplode(s -> true, s -> new Explode<>("vazio", "e1"))
                .addValidatorFromExplode(s -> true, s -> null)
                .addValidatorFromExplodes(s -> true, s -> asList(new Explode<>("t", "e2"), new Explode<>("t", "e3")))
                .addValidatorFromDoubt(s -> true, s -> new Doubt<>("d1"))
                .addValidatorFromDoubt(s -> true, s -> null)
                .addValidatorFromDoubts(s -> true, s -> asList(new Doubt<>("d2"), new Doubt<>("d3")))
                .addValidatorFromInform(s -> true, s -> new Inform<>("i1"))
                .addValidatorFromInform(s -> true, s -> null)
                .addValidatorFromInforms(s -> true, s -> singletonList(new Inform<>("i2")))
                .addValidator(s -> true, s -> new Frankenstein<>(new Doubt<>("d4")))
                .addValidatorFromExplode(s -> false, s -> new Explode<>("morto", "nunca"))
                .generateCycle();

        PrometheusDTO<String> dto = cycle.validate("x");

        assertEquals("x", dto.getObj());
        // Explodes are e1, e2 and e3, and the null result adds nothing; doubts are d1, d2, d3 and
        // the Frankenstein's d4; informs are i1 and i2. The validator whose predicate is false
        // never contributes 'morto'.
        assertEquals(3, dto.getExplodes().size());
        assertEquals(4, dto.getDoubts().size());
        assertEquals(2, dto.getInforms().size());
        assertFalse(dto.hasExplodesOfType("morto"));
        // Each validate call returns a fresh DTO.
        assertNotSame(dto, cycle.validate("x"));
    }

    @Test
    void validateAndPersistModifiesAndPersistsOnlyWhenNothingBlocks() {
        List<String> log = new ArrayList<>();
        ValidationCycle<StringBuilder> cycle = new CycleBuilder<StringBuilder>()
                .addValidatorFromInform(sb -> true, sb -> new Inform<>("só informa"))
                .addValidatorFromDoubt(sb -> sb.length() > 3, sb -> new Doubt<>("longo"))
                .addValidatorFromExplode(sb -> sb.length() == 0, sb -> new Explode<>("vazio", "vazio"))
                .addModifier(sb -> true, sb -> sb.append("!"))
                .addModifierFromInform(sb -> true, sb -> new Inform<>("modificado"))
                .addPersister(sb -> true, sb -> log.add("salvo " + sb))
                .addPersisterFromInforms(sb -> true, sb -> singletonList(new Inform<>("salvo")))
                .setRunInTransaction(r -> {
                    log.add("begin");
                    r.run();
                    log.add("commit");
                })
                .generateCycle();

        PrometheusDTO<StringBuilder> ok = cycle.validateAndPersist(new StringBuilder("ab"));
        assertEquals("ab!", ok.getObj().toString());
        // There are three informs: 'só informa' from validation, 'modificado' from the modifier
        // and 'salvo' from the persister. The doubt and explode predicates are both false for a
        // length of 2.
        assertEquals(3, ok.getInforms().size());
        // The persister sees the object after the modifier appended '!', and it runs between begin
        // and commit.
        assertEquals(asList("begin", "salvo ab!", "commit"), log);

        log.clear();
        // 'abcd' is longer than 3 and raises a doubt, and '' has length 0 and explodes. Either one
        // blocks modification and persistence, so the object stays unchanged, only the validation
        // inform is present and the log stays empty.
        for (String blocked : new String[] {"abcd", ""}) {
            PrometheusDTO<StringBuilder> dto = cycle.validateAndPersist(new StringBuilder(blocked));
            assertFalse(dto.allOk());
            assertEquals(blocked, dto.getObj().toString());
            assertEquals(1, dto.getInforms().size());
        }
        assertTrue(log.isEmpty());
    }

    @Test
    void modifyAndPersistMergesIntoTheCallersDto() {
        PrometheusDTO<StringBuilder> dto = new PrometheusDTO<>(new StringBuilder("a"));

        ValidationCycle<StringBuilder> noPersisters = new CycleBuilder<StringBuilder>()
                .addModifierFromInforms(sb -> true, sb -> singletonList(new Inform<>("m")))
                .setRunInTransaction(r -> fail("sem persistidores, o runner não deveria ser chamado"))
                .generateCycle();
        // With no persisters the runner is never called, yet the modifier's inform still lands in
        // the caller's own DTO.
        assertSame(dto, noPersisters.modifyAndPersist(dto));
        assertEquals(1, dto.getInforms().size());

        ValidationCycle<StringBuilder> persisting = new CycleBuilder<StringBuilder>()
                .addPersisterFromInform(sb -> true, sb -> new Inform<>("p"))
                .generateCycle();
        // Without setRunInTransaction the persister still runs and adds 'p', bringing the count to
        // 2.
        assertSame(dto, persisting.modifyAndPersist(dto));
        assertEquals(2, dto.getInforms().size());

        ValidationCycle<StringBuilder> neverRuns = new CycleBuilder<StringBuilder>()
                .addPersisterFromInform(sb -> true, sb -> new Inform<>("p"))
                .setRunInTransaction(r -> { })
                .generateCycle();
        // A runner that never calls run skips the persister, so the count stays at 2.
        assertSame(dto, neverRuns.modifyAndPersist(dto));
        assertEquals(2, dto.getInforms().size());
    }

    @Test
    void cycleBuiltFromPipelinesRunsPersistersDirectlyAndRejectsANullRunner() {
        List<String> saved = new ArrayList<>();
        Pipeline<StringBuilder> none = new Pipeline.PipelineBuilder<StringBuilder>().build();
        Pipeline<StringBuilder> modifiers = new Pipeline.PipelineBuilder<StringBuilder>()
                .addModifier(sb -> true, sb -> sb.append("!")).build();
        Pipeline<StringBuilder> persisters = new Pipeline.PipelineBuilder<StringBuilder>()
                .addModifier(sb -> true, sb -> saved.add(sb.toString())).build();

        // The three-pipeline constructor runs the persisters directly, after the modifiers
        // pipeline, so it records 'a!'.
        new ValidationCycle<>(none, modifiers, persisters).validateAndPersist(new StringBuilder("a"));
        assertEquals(singletonList("a!"), saved);

        assertEquals(NULL_RUNNER, assertThrows(NullPointerException.class,
                () -> new ValidationCycle<>(none, none, none, null)).getMessage());
        assertEquals(NULL_RUNNER, assertThrows(NullPointerException.class,
                () -> new CycleBuilder<StringBuilder>().setRunInTransaction(null)).getMessage());
    }

    @Test
    void pipelinesOfZeroOneAndSeveralModifiersAgree() {
        // For each n from 0 to 3, a pipeline of n identical modifiers, each appending '+' only
        // when the first char is 'a', must yield n plus signs; for n=2 the expected result is
        // 'a++'.
        for (int n = 0; n <= 3; n++) {
            Pipeline.PipelineBuilder<StringBuilder> builder = new Pipeline.PipelineBuilder<>();
            for (int i = 0; i < n; i++) {
                builder.addModifier(sb -> sb.charAt(0) == 'a', sb -> sb.append('+'));
            }
            Pipeline<StringBuilder> pipeline = builder.build();
            // new char[n] holds n NUL chars, and each is replaced by '+'.
            String expected = "a" + new String(new char[n]).replace('\0', '+');
            assertEquals(n == 0, pipeline.isEmpty());

            assertEquals(expected, pipeline.run(new StringBuilder("a")).getObj().toString());
            assertEquals("b", pipeline.run(new StringBuilder("b")).getObj().toString());

            PrometheusDTO<StringBuilder> held = new PrometheusDTO<>(new StringBuilder("a"));
            held.addInform(new Inform<>("i"));
            // Running a DTO returns that same DTO, mutates its object and keeps its existing
            // inform.
            assertSame(held, pipeline.run(held));
            assertEquals(expected, held.getObj().toString());
            assertEquals(1, held.getInforms().size());

            PrometheusDTO<StringBuilder> dead = new PrometheusDTO<>(new StringBuilder("b"));
            // 'b' fails every predicate, so the pipeline returns the DTO and leaves its object as
            // 'b'.
            assertSame(dead, pipeline.run(dead));
            assertEquals("b", dead.getObj().toString());

            // A modifier added to the builder after build does not change the pipeline already
            // built, so the result still equals expected.
            builder.addModifier(sb -> true, sb -> sb.append('!'));
            assertEquals(expected, pipeline.run(new StringBuilder("a")).getObj().toString());
        }
    }
}
