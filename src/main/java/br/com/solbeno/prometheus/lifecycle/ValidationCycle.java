package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.indirection.Indirection;

import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Contém os estágios de validação, modificação e persistência.
 * <p>
 * Os persistidores são executados através da variável <b>runInTransaction</b>,
 * que recebe um {@link Runnable} e é responsável por executá-lo, por exemplo
 * dentro de uma transação. Se não houver nada a tratar, basta usar:
 * <p>
 * new ValidationCycle(def0, def1, def2, Runnable::run)
 * 
 * @param <T> tipo de classe que será redirecionada pelos estágios de validação,
 *        modificação e persistência.
 */
public class ValidationCycle<T> {

	private Pipeline<T> validators;

	private Pipeline<T> modifiers;

	private Pipeline<T> persisters;

	private BiFunction<Pipeline<T>, PrometheusDTO<T>, PrometheusDTO<T>> runInTransactionAndReturn;

	public ValidationCycle(Pipeline<T> validators, Pipeline<T> modifiers, Pipeline<T> persisters) {
		this(validators, modifiers, persisters, Runnable::run);
	}

	public ValidationCycle(
			Pipeline<T> validators, Pipeline<T> modifiers, Pipeline<T> persisters, Consumer<Runnable> runInTransaction) {
		// Checked here so a missing runner fails at construction, not on the first persist.
		if (runInTransaction == null) {
			throw new NullPointerException("runInTransaction não pode ser nulo, o padrão é Runnable::run");
		}
		this.validators = validators;
		this.modifiers = modifiers;
		this.persisters = persisters;
		this.runInTransactionAndReturn = (pipeline, dto) -> {
			// A lambda cannot assign a local, so the holder carries the result out. It starts as
			// dto.
			Indirection<PrometheusDTO<T>> ind = new Indirection<>(dto);
			// If runInTransaction never calls the Runnable, the DTO passed in is returned
			// unchanged.
			runInTransaction.accept(() -> {
				ind.x = pipeline.run(dto);
			});
			return ind.x;
		};
	}

	/**
	 * Aplica os validadores e retorna o DTO com as mensagens de erro se houver
	 * @param obj objeto a validar
	 */
	public PrometheusDTO<T> validate(T obj) {
		return validators.run(obj);
	}

	/**
	 * Aplica todos os processos possíveis do ciclo
	 * @param obj objeto a validar, modificar e persistir
	 */
	public PrometheusDTO<T> validateAndPersist(T obj) {
		PrometheusDTO<T> dto = validate(obj);
		// só ira persistir se não houver erros
		if (dto.allOk()) {
			modifyAndPersist(dto);
		}
		return dto;
	}

	/**
	 * Aplica modificadores e persistidores em dto
	 * @param dto DTO a modificar e persistir
	 */
	public PrometheusDTO<T> modifyAndPersist(PrometheusDTO<T> dto) {
		// Modifiers run outside runInTransaction; only persisters go through it.
		dto = modifiers.run(dto);
		// With no persisters, runInTransaction is not called at all.
		if (!persisters.isEmpty()) {
			dto = runInTransactionAndReturn.apply(persisters, dto);
		}
		return dto;
	}
}
