// Stand-in of the host (Forge 47): marks a method that exists only on one side; the dedicated
// server's class loader strips the methods marked for the client.
package net.minecraftforge.api.distmarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnlyIn {
    Dist value();
}
