package com.telteria.client.core.persistence;

import com.telteria.client.core.Path;
import com.telteria.client.core.utilities.ImmutableTree;
import com.telteria.client.core.utilities.Predicate;
import com.telteria.client.utilities.Pair;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * We often would like to know, for a certain query, whether or not we have full consistent data
 * in order to determine if we need to send a query to the server for fresh data. However, the presence
 * of limited or queries complicates this. This data structure allows us to determine whether or not
 * we need to issue a request based on whether or not we're dealing with a limited query and, if so,
 * the params of the query. We will track completeness for specific locations (including,
 * if applicable, queryParams).
 */
public class CompletenessTree {
    /**
     * Returns true if the params set contains the null marker of a query that loads all data
     */
    private static final Predicate<Set<String>> LOADS_ALL_DATA_PREDICATE = new Predicate<Set<String>>() {
        // A null entry in a location's params set marks a full, unlimited load of that location.
        @Override
        public boolean evaluate(Set<String> paramsSet) {
            return paramsSet.contains(null);
        }
    };
    private ImmutableTree<Set<String>> completenessTree;

    /**
     * Replays stored (path, queryId) pairs, where a null queryId means a full load. Pairs already
     * covered by an earlier mark are skipped.
     */
    public CompletenessTree(List<Pair<Path, String>> completes) {
        this.completenessTree = new ImmutableTree<Set<String>>(null);

        for (Pair<Path, String> complete: completes) {
            Path path = complete.getFirst();
            String params = complete.getSecond();
            markCompleteInternal(path, params);
        }
    }

    /**
     * @param path       The location to check
     * @param optQueryId The queryIdantifier of the query
     * @return True if this location is marked complete (as either a limited or unlimited query)
     */
    public boolean isMarkedComplete(Path path, String optQueryId) {
        // A full-load marker on the path or on any ancestor covers every query. Limited ids count
        // only at the exact path, so an ancestor's limited id does not cover it.
        return completenessTree.findRootMostMatchingPath(path, LOADS_ALL_DATA_PREDICATE) != null
                || (optQueryId != null && completenessTree.get(path) != null && completenessTree.get(path).contains(optQueryId));
    }

    /**
     * Clear out the tree.
     */
    public void reset() {
        completenessTree = new ImmutableTree<Set<String>>(null);
    }

    /**
     * @param path       The location to mark
     * @param optQueryId The queryId of the query or null if this is full query
     * @return True if the value actually changed
     */
    public boolean markComplete(Path path, String optQueryId) {
        return markCompleteInternal(path, optQueryId);
    }

    private boolean markCompleteInternal(Path path, String optQueryId) {
        if (isMarkedComplete(path, optQueryId)) {
            return false; // We're already marked complete
        }
        else if (optQueryId == null) {
            // We have a non limited query, in which case we should remove all the children
            Set<String> paramsSet = new HashSet<String>(Arrays.<String>asList(new String[] { null }));
            completenessTree = completenessTree.setTree(path, new ImmutableTree<Set<String>>(paramsSet));
        }
        else {
            Set<String> paramsSet = completenessTree.get(path);
            if (paramsSet == null) {
                paramsSet = new HashSet<String>();
                completenessTree = completenessTree.set(path, paramsSet);
            }
            paramsSet.add(optQueryId);
        }
        // Reached only when the mark is new, so callers can tell whether anything changed.
        return true;
    }
}
