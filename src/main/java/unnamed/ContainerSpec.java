/*
 * Names a Binder from ViewComponent to one ViewContainer subtype.
 */
package unnamed;

public interface ContainerSpec<Container extends ViewContainer>
    extends Binder<ViewComponent, Container>
{
}
