/*
 * Keeps nodes in a map from each node to its list of dependencies and orders them depth-first so
 * that every node lands after the nodes it depends on. add() registers a node with no edge list.
 * visit() appends to a sorted list supplied by the caller and uses a seen set that holds only the
 * nodes on the current recursion path.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * DependencyGraph 提供了依赖排序的数据结构。
 *
 * @param <T> 节点的类型
 */
public final class DependencyGraph<T> {
    public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
    public final SimpleArrayMap<T, ArrayList<T>> dependencies = new SimpleArrayMap<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> seen = new HashSet<>();

    /**
     * 将节点对象添加到依赖项图中。
     * 不得有循环依赖，因为这会破坏此结构为有向无环图 (DAG)的假设。
     *
     * @param node The node to add to the dependency graph
     */
    public void add(T node) {
        // The key check keeps a repeated add from replacing an existing edge list with null.
        if (dependencies.indexOfKey(node) < 0) {
            dependencies.put(node, null);
        }
    }

    /**
     * 深度优先遍历：先加入节点的依赖项，再把节点加入 sorted；发现循环依赖时抛出异常。
     */
    public final void visit(T node, ArrayList<T> sorted, HashSet<T> seen) {
        // A node already in the output is skipped, so a shared dependency appears only once.
        if (sorted.contains(node)) {
            return;
        }
        // The node is still on the current path, so reaching it again means a cycle; for edges A
        // to B and B to A, visiting A reaches B and then A again, and throws.
        if (seen.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        seen.add(node);
        final ArrayList<T> edges = dependencies.getOrDefault(node, null);
        if (edges != null) {
            for (int i = 0, count = edges.size(); i < count; i++) {
                visit(edges.get(i), sorted, seen);
            }
        }
        // Taken off the path before it is appended, so a later visit from another branch is
        // stopped by the sorted check and not reported as a cycle.
        seen.remove(node);
        sorted.add(node);
    }
}
