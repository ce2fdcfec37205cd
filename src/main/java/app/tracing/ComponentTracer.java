package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import o6.e_2;
import o6.j_2;

/**
 * Wraps the factory of every named component so that its creation is traced.
 */
public class ComponentTracer implements j_2 {

  /** Creates the component inside a trace section named {@code spanName}. */
  private static Object traceComponent(String spanName, final o6.c_2<?> binding, e_2 container) {
    // finally keeps begin and end paired even when creation throws.
    try {
      TraceSection.beginTrace(spanName);
      return binding.h().a(container);
    } finally {
      TraceSection.endTrace();
    }
  }

  @Override
  public List<o6.c_2<?>> a(ComponentRegistrar registrar) {
    List<o6.c_2<?>> components = new ArrayList<>();
    // Components with a null name are added unchanged; the others are replaced by t applied to a
    // lambda that calls traceComponent.
    for (o6.c_2<?> component : registrar.getComponents()) {
      String name = component.i();
      o6.c_2<?> binding =
          name == null
              ? component
              : component.t((e_2 container) ->
                      traceComponent(name, component, container));
      components.add(binding);
    }
    return components;
  }

}
