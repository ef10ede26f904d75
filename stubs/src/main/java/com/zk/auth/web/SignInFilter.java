/*
 * Stand-in for the hosting platform's sign-in: every session is signed in as the superuser "admin".
 */
package com.zk.auth.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import java.io.IOException;
import java.util.HashSet;

@WebFilter(filterName = "signIn", urlPatterns = "/*")
public class SignInFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpSession session = ((HttpServletRequest) request).getSession();
        if (session.getAttribute("user") == null) {
            session.setAttribute("user", new AuthUser("admin", true, new HashSet<BaseArea>()));
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
