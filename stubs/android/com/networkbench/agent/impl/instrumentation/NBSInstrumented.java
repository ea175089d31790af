// Stand-in for the NetworkBench APM marker annotation
// (com.networkbench.agent.impl.instrumentation.NBSInstrumented), which no registry serves.
// It marks instrumented classes and has no effect.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
