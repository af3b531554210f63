/*
 * Runs a sequence of steps on one object, where each step first tests the object and, if accepted,
 * returns a Frankenstein whose content is merged into a PrometheusDTO wrapping that object. The
 * build method picks a variant by step count: the shared empty instance, a single-step runner, or
 * a list-backed runner. PipelineBuilder collects steps from a predicate and a consumer, then calls
 * build. Each run(T) starts a fresh DTO. In run(PrometheusDTO), the new outcome is merged into the
 * given DTO, or the given DTO is returned as is when nothing applied.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class Pipeline<T> {

	Pipeline() {
	}

	public abstract boolean isEmpty();

	/**
	 * Roda a pipeline para obj
	 * 
	 * @param obj Objeto que é o parâmetro da função modificadora
	 * @return PrometheusDTO novo, com obj dentro dele, com mensagens de erro
	 *         somadas se isto for uma sequência
	 */
	public abstract PrometheusDTO<T> run(T obj);

	/**
	 * Roda a pipeline para arg.getObj()
	 * 
	 * @param arg DTO cujo objeto é o parâmetro da função modificadora
	 * @return PrometheusDTO com as mensagens de erro da pipeline somadas às de
	 *         arg
	 */
	public abstract PrometheusDTO<T> run(PrometheusDTO<T> arg);

	private static <T> void accumulate(PrometheusDTO<T> prometheus, Frankenstein<T> frank) {
		frank.mergeInto(prometheus);
	}

	public static <T> Pipeline<T> build(List<Victor<T>> stuff) {
		int size = stuff.size();
		// For example, zero steps give the stateless shared instance, one step gives
		// PipelineSingle, and three steps give PipelineCommon.
		if (size == 0)
			return PipelineEmptyTrivial.getTrivialEmpty();
		if (size == 1)
			return new PipelineSingle<>(stuff.get(0));
		return new PipelineCommon<>(stuff);
	}

	private static class PipelineCommon<T> extends Pipeline<T> {
		private final List<Victor<T>> stuff;

		PipelineCommon(List<Victor<T>> stuff) {
			// Copying detaches this pipeline from the builder's list, so later addModifier calls
			// do not change it.
			this.stuff = new ArrayList<>(stuff);
		}

		@Override
		public PrometheusDTO<T> run(T arg) {
			// Steps are tested and applied in list order on the same arg, and null results are
			// skipped. If no step applies, the result is a plain DTO for arg.
			return new Stream<>(stuff).filter(v -> v.test(arg)).map(v -> v.apply(arg)).filter(f -> f != null)
					.collect(() -> new PrometheusDTO<T>(arg), (dto, f) -> accumulate(dto, f), (a, b) -> a.merge(b));
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> arg) {
			return arg.merge(run(arg.getObj()));
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}

	private static class PipelineSingle<T> extends Pipeline<T> {
		private final Victor<T> victor;

		PipelineSingle(Victor<T> victor) {
			this.victor = victor;
		}

		/**
		 * Returns null both when the test fails and when apply yields null. This lets
		 * run(PrometheusDTO) hand back the caller's DTO untouched.
		 */
		private PrometheusDTO<T> crudeRun(T arg) {
			if (victor.test(arg)) {
				Frankenstein<T> frank = victor.apply(arg);
				if (frank != null) {
					PrometheusDTO<T> pdto = new PrometheusDTO<>(arg);
					frank.mergeInto(pdto);
					return pdto;
				}
			}
			return null;
		}

		@Override
		public PrometheusDTO<T> run(T arg) {
			PrometheusDTO<T> fromCrude = crudeRun(arg);
			if (fromCrude == null)
				return new PrometheusDTO<>(arg);
			return fromCrude;
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> arg) {
			PrometheusDTO<T> fromCrude = crudeRun(arg.getObj());
			if (fromCrude == null)
				return arg;
			return arg.merge(fromCrude);
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}

	private static class PipelineEmptyTrivial<T> extends Pipeline<T> {
		private static final PipelineEmptyTrivial<Object> TRIVIAL = new PipelineEmptyTrivial<>();

		static <T> PipelineEmptyTrivial<T> getTrivialEmpty() {
			// The shared instance holds no T-typed state, so one object serves every T through
			// this unchecked cast.
			return (PipelineEmptyTrivial<T>) TRIVIAL;
		}

		@Override
		public PrometheusDTO<T> run(T arg) {
			return new PrometheusDTO<>(arg);
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> arg) {
			return arg;
		}

		@Override
		public boolean isEmpty() {
			return true;
		}
	}

	public static class PipelineBuilder<T> {
		private List<Victor<T>> stuff = new ArrayList<>();

		public PipelineBuilder<T> addModifier(Predicate<T> imalive, Consumer<T> modifier) {
			// Steps are kept in insertion order, which is the order PipelineCommon runs them.
			stuff.add(itsAlive(imalive, Frankenstein.getFunctionFromNothing(modifier)));
			return this;
		}

		public Pipeline<T> build() {
			return Pipeline.build(stuff);
		}

		/**
		 * Adapts a separate predicate and function into one Victor that delegates test and apply.
		 */
		static <T> Victor<T> itsAlive(Predicate<T> t, Function<T, Frankenstein<T>> f) {
			return new Victor<T>() {

				@Override
				public boolean test(T arg) {
					return t.test(arg);
				}

				@Override
				public Frankenstein<T> apply(T arg) {
					return f.apply(arg);
				}

			};
		}
	}
}
