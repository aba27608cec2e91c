package io.toro.martini.http.filter;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.CompositeFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * A composite filter that allows child filters to be dynamically plugged in after initialization.
 *
 */
public class ModifiableCompositeFilter extends OncePerRequestFilter {

    /**
     * Copy-on-write keeps concurrent add and remove calls from corrupting the list.
     */
    private final List<Filter> filters = new CopyOnWriteArrayList<>();
    private final CompositeFilter delegate = new CompositeFilter();

    @Override
    protected void initFilterBean() throws ServletException {
        super.initFilterBean();
        // The delegate is not container-managed, so it gets this filter's config here.
        delegate.init(getFilterConfig());
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        delegate.doFilter(request, response, chain);
    }

    public synchronized void add(Filter filter) {
        filters.add(filter);
        // The delegate is handed the list again after every change, so later requests see the
        // current child filters; both steps are synchronized so an older copy cannot overwrite a
        // newer one.
        delegate.setFilters(filters);
    }

    public synchronized void remove(Filter filter) {
        filters.remove(filter);
        delegate.setFilters(filters);
    }
}
